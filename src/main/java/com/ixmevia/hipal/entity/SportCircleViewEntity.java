/*
 * Mutable holder of values for a circular progress view: an int type, a total and a current
 * progress value, two display strings that default to "0", and int arrays for the first and third
 * ring shaders. Fields change only through the setters, and toString prints the scalar fields for
 * logging.
 */
package com.ixmevia.hipal.entity;

public class SportCircleViewEntity {
    private int type;
    //总体过程
    private  double allProcess=0;
    //当前的数值
    private  double currentProcess=0;
    private  String secondString="0";
    private  String thirdString="0";
    /**
     * Both shader arrays default to null, so readers must handle the unset case. The setters store
     * the caller's array reference, so later edits to that array show through here.
     */
    private  int[] firstRingShadercolors=null;
    private  int[] thirdRingShadercolors=null;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getAllProcess() {
        return allProcess;
    }

    /**
     * Nothing relates allProcess to currentProcess, and a total of 0 is stored as given. Any ratio
     * built from the two must guard against dividing by zero.
     */
    public void setAllProcess(double allProcess) {
        this.allProcess = allProcess;
    }

    public double getCurrentProcess() {
        return currentProcess;
    }

    public void setCurrentProcess(double currentProcess) {
        this.currentProcess = currentProcess;
    }

    public String getSecondString() {
        return secondString;
    }

    public void setSecondString(String secondString) {
        this.secondString = secondString;
    }

    public String getThirdString() {
        return thirdString;
    }

    public void setThirdString(String thirdString) {
        this.thirdString = thirdString;
    }
    /**
     * No copy or length check is made; an empty array is stored as given.
     */
    public void setFirstRingShadercolors(int[] firstRingShadercolors){
        this.firstRingShadercolors=firstRingShadercolors;
    }
    public  void setThirdRingShadercolors(int[] thirdRingShadercolors){
        this.thirdRingShadercolors=thirdRingShadercolors;
    }

    public int[] getThirdRingShadercolors() {
        return thirdRingShadercolors;
    }

    public int[] getFirstRingShadercolors() {
        return firstRingShadercolors;
    }

    /**
     * The two shader arrays are left out of this output.
     */
    @Override
    public String toString() {
        return "SportCircleViewEntity{" +
                "type=" + type +
                ", allProcess=" + allProcess +
                ", currentProcess=" + currentProcess +
                ", secondString='" + secondString + '\'' +
                ", thirdString='" + thirdString + '\'' +
                '}';
    }
}
