/**
 * Stand-in for TakePhoto's InvokeListener (the library is not served on Maven Central): asked before a TakePhoto
 * pick runs; WAIT stops it.
 */
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {

    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
