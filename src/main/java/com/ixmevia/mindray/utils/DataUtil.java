package com.ixmevia.mindray.utils;

import android.os.Environment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data of the ECG patch shared between the connection service and the screens that draw it.
 * The sample lists are filled by the service's thread and emptied by the drawing timers, so they
 * are synchronized lists.
 */
public class DataUtil {

    /** Folder of the patch's files, ending in "/". */
    public static String dataDirectory = Environment.getExternalStorageDirectory() + "/HipalSports/MindrayEcgPatch/";

    /** Bluetooth address of the patch being recorded. */
    public static String deviceAddress;

    /** Whether samples from the patch are being kept. */
    public static boolean recording = false;

    /** Samples waiting to be drawn on the waveform screen. */
    public static List<Integer> filteredSamples = Collections.synchronizedList(new ArrayList<Integer>());

    /** Samples waiting to be drawn on the sport screen's heart wave. */
    public static List<Integer> waveData = Collections.synchronizedList(new ArrayList<Integer>());

    /** Every sample of the recording. */
    public static List<Integer> samples = Collections.synchronizedList(new ArrayList<Integer>());

    /** Values reported by the patch's analysis. */
    public static List<Integer> values = Collections.synchronizedList(new ArrayList<Integer>());

    /** The samples of the recording as text, each followed by "#". */
    public static StringBuffer logBuffer = new StringBuffer();
}
