package com.sonyericsson.cs.s1sl.api;

/**
 * <p>S1SLServiceInterface is the interface to S1SLServiceImpl.</p>
 * 
 */
@com.sonyericsson.cs.generic.j.a
public interface S1SLServiceInterface {

   /**
    * <p>Check the sim locked status in the input data.</p>
    * 
    * @param jsonString
    * @return <p>true if SIM is locked,false otherwise.</p>
    */
   public boolean isSIMLocked(byte[] jsonString) throws S1SLFormatException;

   /**
    * <p>Check the status of device.</p>
    * 
    * @param jsonString
    * @return <p>true if device is activated, false otherwise.</p>
    */
   public boolean isActivated(byte[] jsonString) throws S1SLFormatException;

   /**
    * <p>Check the lock status of sim and device.</p>
    * 
    * @param jsonString
    * @return <p>true if the SIM lock is intact, false otherwise.</p>
    */
   public boolean isFactoryFresh(byte[] jsonString) throws S1SLFormatException;

}
