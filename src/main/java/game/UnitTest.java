/*
 * Reads override values from the bundled /bin/unitTest.bin resource into static arrays, then
 * copies them into caller-supplied task and variate arrays; setUnitTestData changes nothing until
 * loadUnitTestData has filled them.
 */
package game;

import java.io.DataInputStream;

public final class UnitTest {
    private static short[] systemTasks_test;
    private static short[] systemVariates_test;
    
    public static short testlevelID;
    
    /**
     * Returns true only when every read completes; any exception yields false, keeping whatever
     * fields were already read.
     */
    public static boolean loadUnitTestData(){
        boolean result = false;
        try {
            DataInputStream dis = new DataInputStream(Tools.getResourceAsStream("/bin/unitTest.bin"));
            //LevelID
            testlevelID = dis.readShort();   
            //Tasks
            short Leng = dis.readShort();
            // A count of zero or less allocates nothing, so the array keeps its earlier value
            // (null on first load); a count of 3 reads 6 shorts.
            if (Leng > 0) {
                systemTasks_test = new short[Leng * 2];   //ID,Value
                for (int i = 0; i< systemTasks_test.length;i++) {
                    systemTasks_test[i] = dis.readShort();
                }
            }
            //Variates
            Leng = dis.readShort();
            if (Leng > 0) {
                systemVariates_test = new short[Leng * 2];   //ID,Value
                for (int i = 0; i< systemVariates_test.length;i++) {
                    systemVariates_test[i] = dis.readShort();
                }    
            }
            dis.close();
            result = true;  
        } catch (Exception exc) {            
        }
        return result;
        
    }
    
    public static void setUnitTestData(short[] systemTasks,short[] systemVariates){
        if (systemTasks_test != null) {
            for (int i = 0; i < systemTasks_test.length;i+=2) {
                // Each even slot is an index into systemTasks and the next slot its new value.
                systemTasks[systemTasks_test[i]] = systemTasks_test[i + 1];
            }
        }
        if (systemVariates_test != null) {
            for (int i = 0; i < systemVariates_test.length;i+=2) {
                systemVariates[systemVariates_test[i]] = systemVariates_test[i + 1];
            }
        }                
    }
}
