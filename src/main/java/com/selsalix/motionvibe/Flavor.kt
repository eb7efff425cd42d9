/*
 * Lists the build flavors, and BuildConfig.FLAVOR must equal the name of one entry.
 */
package com.selsalix.motionvibe

enum class Flavor {
    onelifegoogle, crossroadfitness, newmexicosportswellness, copperunion, cambridgegroup, merritgoogle,
    fitnessedge, ymcaaustin, ymcamerrimackvalley, ymcafoothills, ymcainlandnw, ymcaoldcolony, ymcacentralny,
    ymcatulsa;

    /**
     * valueOf is case-sensitive and throws IllegalArgumentException when the flavor matches no
     * entry.
     */
    companion object {
        /** This build's flavor, from the Maven property `flavor`. */
        val flavor: Flavor = valueOf(BuildConfig.FLAVOR)
    }
}
