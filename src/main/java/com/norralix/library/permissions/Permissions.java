package com.norralix.library.permissions;

/**
 * Outcome of a single permission check, as sorted by PermissionsResultAction.onResult.
 */
enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND,
    NEVER_ASK_AGAIN
}
