package enums;

/**
 * Whether a record has been sent to the farm's server. Stored by name() in sync_status.
 */
public enum SyncStatus {
    NOT_SYNCED, SYNCED
}
