#include <jni.h>

/* GlideBase.getMacUA(): the desktop macOS browser User-Agent that the video page is fetched with. */
JNIEXPORT jstring JNICALL
Java_com_evnovo_hkdownloader_baseclass_GlideBase_getMacUA(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env,
        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 "
        "(KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
}
