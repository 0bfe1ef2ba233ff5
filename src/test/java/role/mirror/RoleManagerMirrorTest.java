/*
 * Checks that the RoleManagerMirror wrappers reach hidden framework types: asInterface.call turns
 * a plain local Binder into an instance of RoleManagerMirror.TYPE, and the stub mirror's TYPE is
 * the nested Stub class of IRoleManager.
 */
package role.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoleManagerMirrorTest {
    @Test
    public void asInterfaceWrapsABinderAsTheHiddenRoleManager() {
        IInterface roleManager = RoleManagerMirror.RoleManagerStubMirror.asInterface.call(new Binder());
        assertTrue(RoleManagerMirror.TYPE.isInstance(roleManager));
        assertEquals("android.app.role.IRoleManager$Stub", RoleManagerMirror.RoleManagerStubMirror.TYPE.getName());
    }
}
