/** Stand-in for TakePhoto's InvokeParam (the library is not served on Maven Central): the TakePhoto method about to run. */
package com.jph.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {

    private final Method method;

    public InvokeParam(Method method) {
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }
}
