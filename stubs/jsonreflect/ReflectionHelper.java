// Stands in for Gson's internal.reflect.ReflectionHelper: constructorToString hands on to Gson's
// public method; RECORD_HELPER is private there, so it is kept here.
package jsonreflect;

import java.lang.reflect.Constructor;

import jsonrecords.RecordHelper;

public final class ReflectionHelper {
    public static final RecordHelper RECORD_HELPER = new RecordHelper();

    private ReflectionHelper() {
    }

    // "pkg.Name(ParamSimpleName, ...)".
    public static String constructorToString(Constructor<?> constructor) {
        return com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor);
    }
}
