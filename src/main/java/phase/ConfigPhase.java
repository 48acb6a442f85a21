package phase;

/** The configuration phases, in the order the service reaches them. */
public enum ConfigPhase {
    /**
     * Declaration order is the phase order. Keep a new phase in sequence with the others.
     */
    INIT_SERVICE,
    SYSTEM_READY,
    BOOT_COMPLETE,
    BOOTWIZARD_COMPLETE
}
