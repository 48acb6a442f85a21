/*
 * Decides whether a ConfigData entry is accepted in a given ConfigPhase.
 */
package app.config;

import phase.ConfigPhase;

public interface FeatureFilter {

    boolean accept(ConfigData config, ConfigPhase phase);

}
