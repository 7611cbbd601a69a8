/*
 * Runs device identification as one step of the state machine. It opens a session for the device
 * through the listener, tells the SessionCallback, and hands the session an IdentificationTask
 * that shares this state's lock. After readyToIdentify returns, the task's outcome is read under
 * that lock to choose the next state and to record failure codes through updateResult. The chosen
 * state persists in a field across calls and starts at FINISHED.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.device.identification.IdentificationDeviceRestarter;
import com.sonyericsson.cs.device.identification.IdentificationRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceData;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceEntityListener;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionCallback;
import com.sonyericsson.cs.ma3.serviceclient.core.identity.store.IdentifierRepository;

import java.util.concurrent.locks.ReentrantLock;

/**
 * State that runs the device identification through an IdentificationRunner.
 */
class IdentificationState extends DeviceState
{
    private Device device;

    /**
     * Shared with every IdentificationTask this state creates, so reading the task's outcome under
     * it waits for any holder, the task included.
     */
    private ReentrantLock lock;

    private StateMachineState state;

    private IdentifierRepository identifier;

    private DeviceEntityListener sessionProvider;

    private DeviceEntity entity;
    
    private IdentificationRunner runner;
    
    private IdentificationDeviceRestarter deviceRestarter;

    private SessionCallback sessionCallback;

    public IdentificationState( final Device device,
                                final IdentificationDeviceRestarter deviceRestarter,
                                final IdentifierRepository identifier,
                                final DeviceEntityListener sessionProvider,
                                final DeviceEntity entity, 
                                final IdentificationRunner runner,
                                final SessionCallback callback)
    {
        super( entity );

        this.device = device;
        lock = new ReentrantLock();
        this.deviceRestarter = deviceRestarter;
        // Next state returned when identification does not succeed; a success replaces it for
        // good.
        state = StateMachineState.FINISHED;
        this.identifier = identifier;
        this.sessionProvider = sessionProvider;
        this.entity = entity;
        this.runner = runner;
        sessionCallback = callback;
    }

    @Override
    StateMachineState execute( final boolean aborted, final IdentificationContext identificationContext )
    {
        if ( !aborted )
        {
            final DeviceSessionCallback session = createSession();

            final IdentificationTask task = new IdentificationTask( lock, identifier, identificationContext, device,
                                                                    runner, deviceRestarter, this );
            session.readyToIdentify( task );

            // Taken only after readyToIdentify has returned.
            lock.lock();
            try
            {
                if ( task.successful() )
                {
                    state = StateMachineState.SERVICE_EXECUTION;
                }
                // A task that is no longer running records 6 through updateResult, which replaces
                // the result only if it is still 0.
                if ( !task.isRunning() )
                {
                    identificationContext.updateResult( 6 );
                }
            }
            finally
            {
                lock.unlock();
            }

            if ( ExitState.enabled )
            {
                identificationContext.updateResult( -28 );
            }
        }
        else
        {
            // An aborted run skips the session entirely and records -28, while the next state
            // keeps its current value.
            identificationContext.updateResult( -28 );
        }

        return state;
    }

    private DeviceSessionCallback createSession()
    {
        // The device must also be a DeviceData, or the cast throws ClassCastException; the
        // callback learns of the session before any task is handed to it.
        final DeviceSessionCallback controller = sessionProvider.createSession( entity, (DeviceData) device );

        sessionCallback.onSessionReady( controller );

        return controller;
    }
}
