/*
 * Saves and loads one block of data in record 1 of a named MIDP record store. Writes go to a
 * memory buffer opened by openForWrite and reach the store only when finish is called. Reads open
 * the store and wrap record 1 in a stream, and finish closes it. mode remembers which of the two
 * was opened last, so finish must follow each open.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RecordStore
{

    public final void finish()
    {
        switch(mode)
        {
        // Before any open, mode is 0 and finish does nothing.
        default:
            break;

        case -1: 
            writeRecord();
            break;

        case -2: 
            closeRead();
            break;
        }
    }

    public final DataInputStream openForRead(String s)
    {
        mode = -2;
        try
        {
            store = javax.microedition.rms.RecordStore.openRecordStore(s, true);
            // An empty store gives null, yet the store stays open until finish closes it.
            if(store.getNumRecords() == 0)
                return null;
            byte data[] = store.getRecord(1);
            inputBuffer = new ByteArrayInputStream(data);
            dataIn = new DataInputStream(inputBuffer);
        }
        catch(RecordStoreNotFoundException _ex) { }
        catch(RecordStoreException _ex)
        {
            return null;
        }
        return dataIn;
    }

    public final DataOutputStream openForWrite(String s)
    {
        recordName = s;
        // Nothing touches the store until finish, so a write that is never finished is lost.
        mode = -1;
        outputBuffer = new ByteArrayOutputStream();
        dataOut = new DataOutputStream(outputBuffer);
        return dataOut;
    }

    private void closeRead()
    {
        try
        {
            if(dataIn != null)
                dataIn.close();
            store.closeRecordStore();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        // The buffers are dropped even if closing failed.
        dataIn = null;
        inputBuffer = null;
    }

    private void writeRecord()
    {
        try
        {
            store = javax.microedition.rms.RecordStore.openRecordStore(recordName, true);
            byte data[] = outputBuffer.toByteArray();
            // The first save adds record 1, and later saves overwrite it.
            if(store.getNumRecords() == 0)
            {
                store.addRecord(data, 0, data.length);
            } else
            {
                store.setRecord(1, data, 0, data.length);
            }
            dataOut.close();
            store.closeRecordStore();
            dataOut = null;
            outputBuffer = null;
            return;
        }
        catch(Exception ex)
        {
            // On failure the error is printed, the store is closed and the buffers are kept.
            ex.printStackTrace();
            try
            {
                store.closeRecordStore();
            }
            catch(Exception closeError) { }
        }
    }

    public RecordStore()
    {
        store = null;
    }

    public javax.microedition.rms.RecordStore store;
    public DataInputStream dataIn;
    public DataOutputStream dataOut;
    public ByteArrayInputStream inputBuffer;
    public ByteArrayOutputStream outputBuffer;
    public String recordName;
    public int mode;
}
