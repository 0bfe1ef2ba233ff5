/*
 * Holds reflective handles for the android.app.role.IRoleManager interface and its Stub class,
 * each loaded by name through RefClass.load.
 */
package role.mirror;

import android.os.IBinder;
import android.os.IInterface;

import mirror.MethodParams;

import reflection.RefClass;
import reflection.RefStaticMethod;

public class RoleManagerMirror {
    public static Class<?> TYPE = RefClass.load(RoleManagerMirror.class, "android.app.role.IRoleManager");

    public static class RoleManagerStubMirror {
        public static Class<?> TYPE = RefClass.load(RoleManagerStubMirror.class, "android.app.role.IRoleManager$Stub");
        /**
         * The annotation records IBinder as the parameter type of the static asInterface handle.
         */
        @MethodParams({IBinder.class})
        public static RefStaticMethod<IInterface> asInterface;
    }

}
