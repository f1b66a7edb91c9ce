/*
 * Stand-in for the native meeting engine's library, libGNetTangSDK (the engine itself is plain
 * Java: stubs/java/com/tang/gnettangsdk/GNetTangEngine.java): the natives of
 * com.tang.gnettangsdk.TouchEventHandler and TangImageView, and of
 * com.cydelix.tang.network.NetworkUtils, whose network reports it hands to the engine.
 * Built by build/native.sh.
 */
#include <jni.h>

/* NetworkUtils.initTM() started the transport's network monitor, freeTM() stopped it */
static int monitoring;

JNIEXPORT void JNICALL Java_com_cydelix_tang_network_NetworkUtils_initTM(JNIEnv *env, jobject self)
{
    monitoring = 1;
}

JNIEXPORT void JNICALL Java_com_cydelix_tang_network_NetworkUtils_freeTM(JNIEnv *env, jobject self)
{
    monitoring = 0;
}

/* connectStatus is NetworkUtils.ConnectStatus: 0 offline, 1 online */
JNIEXPORT void JNICALL Java_com_cydelix_tang_network_NetworkUtils_connectChanged(JNIEnv *env, jclass cls,
        jint mobileCarrier, jint transNetworkType, jint connectStatus, jint linkType)
{
    jclass engine;
    jmethodID changed;

    if (!monitoring) {
        return;
    }
    /* found through the class loader of NetworkUtils, the one the app's classes come from */
    engine = (*env)->FindClass(env, "com/tang/gnettangsdk/GNetTangEngine");
    if (engine == NULL) {
        return;
    }
    changed = (*env)->GetStaticMethodID(env, engine, "connectChanged", "(I)V");
    if (changed != NULL) {
        (*env)->CallStaticVoidMethod(env, engine, changed, connectStatus);
    }
    (*env)->DeleteLocalRef(env, engine);
}

JNIEXPORT jint JNICALL Java_com_tang_gnettangsdk_TangImageView_init(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_tang_gnettangsdk_TouchEventHandler_tangTouchEventHandlerInit(JNIEnv *env, jclass cls)
{
    return 0;
}

/*
 * The touch and mouse natives draw on the whiteboard p that a native renderer registers on an
 * ImageView through TouchEventHandler.setImageViewTouchHandler. The stand-in engine renders no
 * whiteboard into a view and registers none, so no touch arrives here with a whiteboard to draw on.
 */
JNIEXPORT void JNICALL Java_com_tang_gnettangsdk_TouchEventHandler_touchBegin(JNIEnv *env, jclass cls, jlong p)
{
}

JNIEXPORT void JNICALL Java_com_tang_gnettangsdk_TouchEventHandler_touchEnd(JNIEnv *env, jclass cls, jlong p)
{
}

JNIEXPORT void JNICALL Java_com_tang_gnettangsdk_TouchEventHandler_touchPan(JNIEnv *env, jclass cls, jlong p, jfloat x, jfloat y)
{
}

JNIEXPORT void JNICALL Java_com_tang_gnettangsdk_TouchEventHandler_touchPinch(JNIEnv *env, jclass cls, jlong p, jfloat percent, jfloat x, jfloat y)
{
}

JNIEXPORT void JNICALL Java_com_tang_gnettangsdk_TouchEventHandler_updateWhiteboard(JNIEnv *env, jclass cls, jlong p)
{
}

JNIEXPORT void JNICALL Java_com_tang_gnettangsdk_TouchEventHandler_mouseDown(JNIEnv *env, jclass cls, jlong p, jfloat x, jfloat y)
{
}

JNIEXPORT void JNICALL Java_com_tang_gnettangsdk_TouchEventHandler_mouseMove(JNIEnv *env, jclass cls, jlong p, jfloat x, jfloat y)
{
}

JNIEXPORT void JNICALL Java_com_tang_gnettangsdk_TouchEventHandler_mouseMoveMultiPoint(JNIEnv *env, jclass cls, jlong p,
        jfloatArray x, jfloatArray y, jint num)
{
}

JNIEXPORT void JNICALL Java_com_tang_gnettangsdk_TouchEventHandler_mouseUp(JNIEnv *env, jclass cls, jlong p, jfloat x, jfloat y)
{
}
