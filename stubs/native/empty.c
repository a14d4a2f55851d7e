/*
 * Stand-in for the unavailable native dictionary engine: compiled into liblocale.so, libamr.so,
 * libtts.so and libdbplus.so, which Dictionary loads by name before libdict-jni.so. They hold no
 * code; everything the app calls lives in libdict-jni.so and engine.DictEngine.
 */

/* ISO C wants at least one declaration in a translation unit. */
typedef int dictionary_stub_empty_unit;
