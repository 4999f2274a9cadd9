/* Stand-in for the C++ game libcocos2dcpp.so: implements ndkInterface's natives by logging each call
   through android.util.Log with the tag "cocos2dcpp". */
#include <jni.h>
#include <stdio.h>

static void log_call(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_game_zombies_ndkInterface_releaseGame(JNIEnv *env, jclass cls)
{
	log_call(env, "releaseGame");
}

JNIEXPORT void JNICALL Java_com_game_zombies_ndkInterface_addGold(JNIEnv *env, jclass cls, jint type)
{
	char text[32];
	snprintf(text, sizeof text, "addGold %d", (int) type);
	log_call(env, text);
}

JNIEXPORT void JNICALL Java_com_game_zombies_ndkInterface_rewardInterstitalStep1(JNIEnv *env, jclass cls)
{
	log_call(env, "rewardInterstitalStep1");
}

JNIEXPORT void JNICALL Java_com_game_zombies_ndkInterface_rewardInterstitalStep2(JNIEnv *env, jclass cls)
{
	log_call(env, "rewardInterstitalStep2");
}
