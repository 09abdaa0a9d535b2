package permissions.dispatcher;

/**
 * Replacement for PermissionsDispatcher's request handle (not served): proceed() asks for the
 * permission after a rationale.
 */
public interface PermissionRequest {
    void proceed();
}
