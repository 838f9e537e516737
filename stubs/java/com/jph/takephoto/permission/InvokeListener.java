// Stand-in for the TakePhoto library's permission hook (not served here): only the members this app calls.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

/** Asked before each TakePhoto call that needs a runtime permission; WAIT holds the call back. */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
