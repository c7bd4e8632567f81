/* Stand-in for the ECG patch SDK's native library, libEcgPatchSDK.so, which the app loads before it talks
 * to the patch. The device and its SDK are not rebuilt here: the SDK's Java side (stubs/java/com/mindray)
 * reports no device, so nothing is called in this library; it only lets System.loadLibrary succeed. */
