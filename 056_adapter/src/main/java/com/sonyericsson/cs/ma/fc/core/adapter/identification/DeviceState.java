package com.sonyericsson.cs.ma.fc.core.adapter.identification;

abstract class DeviceState
{
    private com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity deviceEntity;

    protected DeviceState( final com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity device )
    {
        deviceEntity = device;
    }

    /**
     * Executes this state.
     * @param abort true if the session is aborted
     * @param identificationContext context the state works on
     * @return the state to continue with
     */
    abstract StateMachineState execute( boolean abort,
                                        IdentificationContext identificationContext );

    protected final void updateDevice( final int index, final int accessoryStatus )
    {
        if ( deviceEntity instanceof com.sonyericsson.cs.ma3.serviceclient.core.device.entity.AccessoryDevice )
        {
            ( (com.sonyericsson.cs.ma3.serviceclient.core.device.entity.AccessoryDevice) deviceEntity )
                .setAccessoryStatus( index, accessoryStatus );
        }
    }

    protected void applyExitState( final ExitState exitCode,
                                   final IdentificationContext identificationContext )
    {
        identificationContext.setExitState( exitCode );
    }
}
