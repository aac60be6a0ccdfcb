/* Stand-in for the app's native library "secrets" (app.fennovio.echomirror.maker.Secrets): it holds
   no secret, so both methods answer an empty string. Built by the Maven build with gcc. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_app_fennovio_echomirror_maker_Secrets_getKeyEnc(JNIEnv *env, jobject self, jstring iv) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_app_fennovio_echomirror_maker_Secrets_getEncData(JNIEnv *env, jobject self, jstring salt) {
    return (*env)->NewStringUTF(env, "");
}
