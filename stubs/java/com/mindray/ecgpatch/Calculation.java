// Stand-in for the Mindray ECG patch SDK's Calculation: the ECG algorithm is not part of this
// stand-in, so a run computes nothing.
package com.mindray.ecgpatch;

public class Calculation {

    public int RunMRWearEcgPatchData() {
        return 0;
    }

    public int RunMRWearEcgPatchAlg() {
        return 0;
    }
}
