// The native detector of DefaultMultipleObjectsDetector.
#include <jni.h>
#include <cmath>
#include <vector>

#define JNI(type, name) extern "C" JNIEXPORT type JNICALL Java_io_gallero_multipleobjectsscanner_DefaultMultipleObjectsDetector_##name
#define STATUS "io/gallero/sdk/core/contourdetector/DetectionStatus"

struct Detector {
    std::vector<int> luma, stack;
};

static jobject detect(JNIEnv *env, Detector *d, int w, int h, int orientation, float minRatio, float maxRatio) {
    int n = w * h, turns = (orientation / 90 % 4 + 4) % 4;
    long long sum = 0;
    for (int v : d->luma) sum += v;
    for (int &v : d->luma) v = (long long) v * n > sum;  // 1 where above the mean, 0 once visited
    jclass list = env->FindClass("java/util/ArrayList"), point = env->FindClass("android/graphics/Point"),
           pointF = env->FindClass("android/graphics/PointF"), status = env->FindClass(STATUS),
           polygon = env->FindClass("io/gallero/multipleobjectsscanner/model/Polygon");
    jmethodID newList = env->GetMethodID(list, "<init>", "()V"), add = env->GetMethodID(list, "add", "(Ljava/lang/Object;)Z"),
              newPoint = env->GetMethodID(point, "<init>", "(II)V"), newPointF = env->GetMethodID(pointF, "<init>", "(FF)V"),
              newPolygon = env->GetMethodID(polygon, "<init>", "(L" STATUS ";Ljava/util/List;Ljava/util/List;)V");
    jobject ok = env->GetStaticObjectField(status, env->GetStaticFieldID(status, "OK", "L" STATUS ";")),
            result = env->NewObject(list, newList);
    for (int start = 0; start < n; start++) {
        if (!d->luma[start]) continue;
        int cx[4], cy[4], best[4], count = 0;  // corners TL, TR, BR, BL
        d->luma[start] = 0;
        d->stack.assign(1, start);
        while (!d->stack.empty()) {
            int p = d->stack.back(), x = p % w, y = p / w, key[4] = {-x - y, x - y, x + y, y - x};
            d->stack.pop_back();
            for (int k = 0; k < 4; k++)
                if (!count || key[k] > best[k]) best[k] = key[k], cx[k] = x, cy[k] = y;
            count++;
            for (int q : {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1})
                if (q >= 0 && d->luma[q]) d->luma[q] = 0, d->stack.push_back(q);
        }
        auto side = [&](int a, int b) { return std::hypot(cx[a] - cx[b], cy[a] - cy[b]); };
        double ratio = (side(0, 1) + side(2, 3)) / (side(1, 2) + side(3, 0));
        if (ratio < 1) ratio = 1 / ratio;
        if (count < n / 100.0 || !(minRatio <= ratio && ratio <= maxRatio)) continue;  // under 1% is noise
        int rw = w, rh = h;
        for (int t = 0; t < turns; t++, std::swap(rw, rh))
            for (int k = 0; k < 4; k++) std::swap(cx[k], cy[k]), cx[k] = rh - 1 - cx[k];
        jobject points = env->NewObject(list, newList), pointsF = env->NewObject(list, newList);
        for (int k = 0; k < 4; k++) {
            env->CallBooleanMethod(points, add, env->NewObject(point, newPoint, cx[k], cy[k]));
            env->CallBooleanMethod(pointsF, add, env->NewObject(pointF, newPointF, (float) cx[k] / rw, (float) cy[k] / rh));
        }
        env->CallBooleanMethod(result, add, env->NewObject(polygon, newPolygon, ok, points, pointsF));
    }
    return result;
}

JNI(jlong, ctor)(JNIEnv *, jobject) { return (jlong) new Detector(); }

JNI(void, dtor)(JNIEnv *, jobject, jlong ptr) { delete (Detector *) ptr; }

JNI(jobject, detectNV21)(JNIEnv *env, jobject, jlong ptr, jbyteArray nv21, jint w, jint h,
        jint orientation, jfloat minRatio, jfloat maxRatio) {
    auto d = (Detector *) ptr;
    jbyte *y = env->GetByteArrayElements(nv21, nullptr);
    d->luma.assign((unsigned char *) y, (unsigned char *) y + w * h);
    env->ReleaseByteArrayElements(nv21, y, JNI_ABORT);
    return detect(env, d, w, h, orientation, minRatio, maxRatio);
}

JNI(jobject, detectBitmap)(JNIEnv *env, jobject, jlong ptr, jobject bitmap, jint orientation,
        jfloat minRatio, jfloat maxRatio) {
    auto d = (Detector *) ptr;
    jclass bitmapClass = env->GetObjectClass(bitmap);
    int w = env->CallIntMethod(bitmap, env->GetMethodID(bitmapClass, "getWidth", "()I"));
    int h = env->CallIntMethod(bitmap, env->GetMethodID(bitmapClass, "getHeight", "()I"));
    jintArray pixels = env->NewIntArray(w * h);
    env->CallVoidMethod(bitmap, env->GetMethodID(bitmapClass, "getPixels", "([IIIIIII)V"), pixels, 0, w, 0, 0, w, h);
    d->luma.resize(w * h);
    env->GetIntArrayRegion(pixels, 0, w * h, d->luma.data());
    for (int &c : d->luma) c = (77 * (c >> 16 & 255) + 150 * (c >> 8 & 255) + 29 * (c & 255)) >> 8;
    return detect(env, d, w, h, orientation, minRatio, maxRatio);
}
