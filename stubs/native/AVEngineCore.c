/*
 * Stand-in for the native meeting engine's media library, libAVEngineCore (see
 * stubs/java/com/tang/gnettangsdk/GNetTangEngine.java for the engine itself): the natives of
 * com.tang.gnettangsdk.AVEgineCore. Built by build/native.sh.
 */
#include <jni.h>

/* the context the media engine reaches the device through (AVEgineCore.startGetContext) */
static jobject context;

JNIEXPORT jint JNICALL Java_com_tang_gnettangsdk_AVEgineCore_tangAVEgineCoreInit(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_tang_gnettangsdk_AVEgineCore_getContext(JNIEnv *env, jclass cls, jobject ctx)
{
    if (context != NULL) {
        (*env)->DeleteGlobalRef(env, context);
    }
    context = ctx != NULL ? (*env)->NewGlobalRef(env, ctx) : NULL;
}
