// Stand-in for the Mindray ECG patch SDK's Results: no ECG algorithm runs here, so there are never
// new results (update flag 0, no wave samples); the raw bytes the patch sent are given back as
// data to store.
package com.mindray.ecgpatch;

public class Results {

    public int GetResultUpdateFlag() {
        return 0;
    }

    public int GetMRWearEcgHR() {
        return 0;
    }

    public int GetMRWearEcgArr() {
        return 0;
    }

    public int GetMRWearEcgDeviceStatus(byte which) {
        return 0;
    }

    /** Gives 1 while a wave sample is waiting; none is ever computed here. */
    public int GetMRWearEcgWave(Short waveValue, Short waveType) {
        return 0;
    }

    public int GetStoreDataFromSDK(byte[] buffer, int size) {
        return PatchState.takeReceived(buffer, size);
    }

    public int GetMRWearEcgSDKVersion(byte[] buffer, int size) {
        return 0;
    }

    public int GetMRWearEcgFirmwareVersion(byte[] buffer, int size) {
        return 0;
    }

    public int GetMRWearEcgHardwareVersion(byte[] buffer, int size) {
        return 0;
    }
}
