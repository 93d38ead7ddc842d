/*
 * Stand-in for the native game library libgame (the cocos2d-x game, C++, not in this project).
 * It runs no game: each of PetRescue's natives logs its name and argument to stderr and to
 * Android's log (tag "game").
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *name, int arg)
{
	char text[64];
	snprintf(text, sizeof text, "%s %d", name, arg);
	fprintf(stderr, "game: %s\n", text);
	fflush(stderr);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, text));
}

#define NATIVE(name) \
	JNIEXPORT void JNICALL Java_cn_beldatra_PetRescue_PetRescue_##name(JNIEnv *env, jclass cls) \
	{ say(env, #name, 0); }
#define NATIVE_INT(name) \
	JNIEXPORT void JNICALL Java_cn_beldatra_PetRescue_PetRescue_##name(JNIEnv *env, jclass cls, jint count) \
	{ say(env, #name, count); }

NATIVE(CloseMusic)
NATIVE(CloseSound)
NATIVE(ResumeMusic)
NATIVE(ResumeSound)
NATIVE(openLock)
NATIVE(nextlevel)
NATIVE_INT(modifyRocket)
NATIVE_INT(modifyPliers)
NATIVE_INT(modifyHammer)
NATIVE_INT(modifyBucket)
NATIVE_INT(modifyBounce)
NATIVE_INT(modifyBalloon)
NATIVE(modifySteps)
NATIVE_INT(modifySpree)
NATIVE(modifyPets)
NATIVE(modifyKey)
NATIVE(modifyHeart)
NATIVE(modifyDiamond)
NATIVE(sendMsg)
NATIVE(failure)
