/*
 * Abstract Binder that also implements IInterface, declaring no members of its own.
 */
package app.ipc;

import android.os.Binder;
import android.os.IInterface;

public abstract class RemoteBinderStub extends Binder implements IInterface {
}
