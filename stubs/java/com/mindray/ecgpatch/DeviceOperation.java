// Stand-in for the Mindray ECG patch SDK's DeviceOperation: queues the app's commands as frames for
// the patch and takes in the bytes the patch sends.
package com.mindray.ecgpatch;

public class DeviceOperation {

    public int OpenMRWearEcgPatch() {
        PatchState.reset();
        return 0;
    }

    public int SendCMDToPatch(int command, int length, byte[] data) {
        PatchState.queueCommand(command, length, data);
        return 0;
    }

    /** Copies the next frame for the patch into the buffer; gives its length, 0 when none waits. */
    public int GetCommandDataFromSDK(byte[] buffer, int size) {
        return PatchState.takeCommand(buffer, size);
    }

    public int SendDataIntoSDK(byte[] data, int length) {
        PatchState.receive(data, length);
        return 0;
    }
}
