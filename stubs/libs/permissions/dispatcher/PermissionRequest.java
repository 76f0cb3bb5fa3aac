// Stand-in for the PermissionsDispatcher 2.x library: the request handed to a rationale, which
// the user either lets go on (proceed) or drops (cancel).
package permissions.dispatcher;

public interface PermissionRequest {

    void proceed();

    void cancel();
}
