/*
 * Stand-in for the unavailable native dictionary engine (libdict-jni.so).
 *
 * Each native method of com.jaldeno.dictionary.Dictionary that the app calls is a thin trampoline
 * to the static method of the same name and arguments in the Java class engine.DictEngine
 * (stubs/engine), which does the work. The class is looked up on every call: FindClass inside a native method uses the
 * class loader of Dictionary (under Robolectric the sandbox loader), so nothing is cached across
 * class loaders. A missing class or method leaves its Java exception pending, which the caller
 * then sees; so does any exception thrown by the engine.
 */
#include <jni.h>

#define ENGINE "engine/DictEngine"

static int lookup(JNIEnv *env, const char *name, const char *sig, jclass *cls, jmethodID *mid)
{
	*cls = (*env)->FindClass(env, ENGINE);
	if (*cls == NULL)
		return 0;
	*mid = (*env)->GetStaticMethodID(env, *cls, name, sig);
	return *mid != NULL;
}

/* Declares c and m for the engine method, or returns FAIL (empty for void) when it is missing. */
#define ENGINE_METHOD(name, sig, FAIL) \
	jclass c; \
	jmethodID m; \
	if (!lookup(env, name, sig, &c, &m)) \
		return FAIL

#define NATIVE(type, name) JNIEXPORT type JNICALL Java_com_jaldeno_dictionary_Dictionary_##name

NATIVE(jboolean, NisRTL)(JNIEnv *env, jobject self, jboolean reversed)
{
	ENGINE_METHOD("NisRTL", "(Z)Z", JNI_FALSE);
	return (*env)->CallStaticBooleanMethod(env, c, m, reversed);
}

NATIVE(jint, NgetLanguageCode)(JNIEnv *env, jobject self, jboolean reversed)
{
	ENGINE_METHOD("NgetLanguageCode", "(Z)I", 0);
	return (*env)->CallStaticIntMethod(env, c, m, reversed);
}

NATIVE(jstring, GetShortLngName)(JNIEnv *env, jobject self, jint index)
{
	ENGINE_METHOD("GetShortLngName", "(I)Ljava/lang/String;", NULL);
	return (jstring) (*env)->CallStaticObjectMethod(env, c, m, index);
}

NATIVE(jint, findEx)(JNIEnv *env, jobject self, jstring word, jboolean strict)
{
	ENGINE_METHOD("findEx", "(Ljava/lang/String;Z)I", -1);
	return (*env)->CallStaticIntMethod(env, c, m, word, strict);
}

NATIVE(jlong, getCountEx)(JNIEnv *env, jobject self, jboolean reversed)
{
	ENGINE_METHOD("getCountEx", "(Z)J", 0);
	return (*env)->CallStaticLongMethod(env, c, m, reversed);
}

NATIVE(void, release)(JNIEnv *env, jobject self)
{
	ENGINE_METHOD("release", "()V", );
	(*env)->CallStaticVoidMethod(env, c, m);
}

NATIVE(jboolean, init)(JNIEnv *env, jobject self, jstring dataDir, jstring tocTag, jint sdkVersion, jint delay)
{
	ENGINE_METHOD("init", "(Ljava/lang/String;Ljava/lang/String;II)Z", JNI_FALSE);
	return (*env)->CallStaticBooleanMethod(env, c, m, dataDir, tocTag, sdkVersion, delay);
}

NATIVE(jboolean, getReversed)(JNIEnv *env, jobject self)
{
	ENGINE_METHOD("getReversed", "()Z", JNI_FALSE);
	return (*env)->CallStaticBooleanMethod(env, c, m);
}

NATIVE(void, setReversed)(JNIEnv *env, jobject self, jboolean reverse)
{
	ENGINE_METHOD("setReversed", "(Z)V", );
	(*env)->CallStaticVoidMethod(env, c, m, reverse);
}

NATIVE(jint, StriCmpTrunc)(JNIEnv *env, jobject self, jstring a, jstring b, jboolean fullScan, jboolean secondHalf)
{
	ENGINE_METHOD("StriCmpTrunc", "(Ljava/lang/String;Ljava/lang/String;ZZ)I", 0);
	return (*env)->CallStaticIntMethod(env, c, m, a, b, fullScan, secondHalf);
}

NATIVE(jboolean, checkKey)(JNIEnv *env, jobject self, jstring key)
{
	ENGINE_METHOD("checkKey", "(Ljava/lang/String;)Z", JNI_FALSE);
	return (*env)->CallStaticBooleanMethod(env, c, m, key);
}

NATIVE(void, setMask)(JNIEnv *env, jobject self, jint mask)
{
	ENGINE_METHOD("setMask", "(I)V", );
	(*env)->CallStaticVoidMethod(env, c, m, mask);
}

NATIVE(jboolean, isExactWord)(JNIEnv *env, jobject self, jboolean reversed)
{
	ENGINE_METHOD("isExactWord", "(Z)Z", JNI_FALSE);
	return (*env)->CallStaticBooleanMethod(env, c, m, reversed);
}

NATIVE(jlong, getTVIndex)(JNIEnv *env, jobject self, jint index, jboolean reversed, jlong influence)
{
	ENGINE_METHOD("getTVIndex", "(IZJ)J", -1);
	return (*env)->CallStaticLongMethod(env, c, m, index, reversed, influence);
}

NATIVE(jintArray, partialSearchEx)(JNIEnv *env, jobject self, jstring input, jint maxCount)
{
	ENGINE_METHOD("partialSearchEx", "(Ljava/lang/String;I)[I", NULL);
	return (jintArray) (*env)->CallStaticObjectMethod(env, c, m, input, maxCount);
}

NATIVE(jintArray, spellEx)(JNIEnv *env, jobject self, jstring word)
{
	ENGINE_METHOD("spellEx", "(Ljava/lang/String;)[I", NULL);
	return (jintArray) (*env)->CallStaticObjectMethod(env, c, m, word);
}

NATIVE(jstring, getEntryEx)(JNIEnv *env, jobject self, jint index, jboolean reversed)
{
	ENGINE_METHOD("getEntryEx", "(IZ)Ljava/lang/String;", NULL);
	return (jstring) (*env)->CallStaticObjectMethod(env, c, m, index, reversed);
}

NATIVE(jobject, translateEx)(JNIEnv *env, jobject self, jint index, jboolean reversed)
{
	ENGINE_METHOD("translateEx", "(IZ)Lcom/jaldeno/dictionary/WordRecord;", NULL);
	return (*env)->CallStaticObjectMethod(env, c, m, index, reversed);
}

NATIVE(jboolean, isSlangMasked)(JNIEnv *env, jobject self)
{
	ENGINE_METHOD("isSlangMasked", "()Z", JNI_FALSE);
	return (*env)->CallStaticBooleanMethod(env, c, m);
}

NATIVE(void, maskSlang)(JNIEnv *env, jobject self, jboolean masked)
{
	ENGINE_METHOD("maskSlang", "(Z)V", );
	(*env)->CallStaticVoidMethod(env, c, m, masked);
}

NATIVE(jboolean, CheckMask)(JNIEnv *env, jobject self, jint index, jboolean rev)
{
	ENGINE_METHOD("CheckMask", "(IZ)Z", JNI_FALSE);
	return (*env)->CallStaticBooleanMethod(env, c, m, index, rev);
}

NATIVE(jshortArray, genTTS)(JNIEnv *env, jobject self, jstring text, jboolean isSample)
{
	ENGINE_METHOD("genTTS", "(Ljava/lang/String;Z)[S", NULL);
	return (jshortArray) (*env)->CallStaticObjectMethod(env, c, m, text, isSample);
}

NATIVE(jboolean, isTTSSupported)(JNIEnv *env, jobject self, jint index)
{
	ENGINE_METHOD("isTTSSupported", "(I)Z", JNI_FALSE);
	return (*env)->CallStaticBooleanMethod(env, c, m, index);
}

NATIVE(jstring, GetTTSWord)(JNIEnv *env, jobject self, jint index, jboolean rev, jboolean general)
{
	ENGINE_METHOD("GetTTSWord", "(IZZ)Ljava/lang/String;", NULL);
	return (jstring) (*env)->CallStaticObjectMethod(env, c, m, index, rev, general);
}

NATIVE(jshortArray, genAMR)(JNIEnv *env, jobject self, jbyteArray in)
{
	ENGINE_METHOD("genAMR", "([B)[S", NULL);
	return (jshortArray) (*env)->CallStaticObjectMethod(env, c, m, in);
}
