/*
 * Immutable record of one configuration feature: the class and method to run, the ConfigPhase at
 * which it runs, and the parameters as a single unparsed string. For example, class "A", method
 * "m", signature "int:x;" and phase SYSTEM_READY give the toString "A.m(int:x;) at SYSTEM_READY".
 */
package phase;

/** The manager method a configuration feature runs, the phase it runs at and its "type:name;" parameters. */
public class FeatureMethodInfo {
    private final String className;
    private final String methodName;
    private final ConfigPhase phase;
    /**
     * Stored raw, and nothing here splits it into types and names.
     */
    private final String paramSignature;

    public FeatureMethodInfo(String className, String methodName, ConfigPhase phase, String paramSignature) {
        this.className = className;
        this.methodName = methodName;
        this.phase = phase;
        this.paramSignature = paramSignature;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public ConfigPhase getPhase() {
        return phase;
    }

    public String getParamSignature() {
        return paramSignature;
    }

    @Override
    public String toString() {
        // A null field prints as "null" here instead of throwing.
        return className + "." + methodName + "(" + paramSignature + ") at " + phase;
    }
}
