/*
 * Records one usage value in the shared MainActivity.history map off the main thread and saves the
 * map to a private file. Constructing an instance starts the task at once: it reads the stored
 * map, adds the entry and writes the whole map back.
 */
package com.ralmetra.jiofistatus.slidingtabsbasic;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ManageHistory extends AsyncTask {
    String dataUse;
    String dateTime;
    Context context;

    /**
     * Calls execute itself, so the object must be created where an AsyncTask may be started, and
     * each instance runs only once.
     */
    public ManageHistory(String dateTime, String dataUse, Context context) {
        this.dataUse = dataUse;
        this.dateTime = dateTime;
        this.context = context;
        execute();
    }

    @Override
    protected Object doInBackground(Object[] params) {

        try {
            MainActivity.history = readHistFromFile();
            // A missing or corrupt file gives null, so a new map capped at 70 entries is
            // started. Any other read failure throws, so nothing is saved over the stored file.
            if(MainActivity.history == null)
                MainActivity.history = createLRUMap(70);
            MainActivity.history.put(dateTime, dataUse);
            saveHistToFile();
        }catch (Exception e){}
        return true;
    }

    /**
     * Overwrites the data/map file with the current map. Each step catches only IOException, so a
     * failed open leaves output null and the next call throws out to doInBackground.
     */
    private void saveHistToFile(){

        File file = new File(context.getDir("data" , Context.MODE_PRIVATE), "map");
        ObjectOutputStream output = null;
        try {
            output = new ObjectOutputStream(new FileOutputStream(file));
        } catch (IOException e) {
        }
        try {
            output.writeObject(MainActivity.history);
        } catch (IOException e) {
        }
        try {
            output.flush();
        } catch (IOException e) {
        }
        try {
            output.close();
        } catch (IOException e) {
        }
    }

    /**
     * Returns null when the file does not exist yet or its stream header is corrupt. Other I/O
     * errors and unknown classes are thrown.
     */
    public Map<String, String> readHistFromFile() throws IOException, ClassNotFoundException {
        File file = new File(context.getDir("data" , Context.MODE_PRIVATE), "map");
        Map<String, String> returnMap = null;
        ObjectInputStream input = null;
        try
        {
            input = new ObjectInputStream(new FileInputStream(file));
            returnMap = (Map<String, String>) input.readObject();
        }catch(StreamCorruptedException e) {
        }catch(FileNotFoundException e) {
        }finally {
            if (input != null)
                input.close();
        }

        return returnMap;
    }

    /**
     * Builds an access-ordered LinkedHashMap that drops its least recently used entry once it
     * holds more than maxEntries. Re-putting an existing key counts as an access and moves it to
     * the newest end. For 70, the initial capacity is 70 * 10 / 7 = 100, and 100 × 0.7 gives a
     * resize threshold of 70, matching the cap.
     */
    public static <K, V> Map<K,V> createLRUMap(final int maxEntries) {
        return new LinkedHashMap<K,V>(maxEntries*10/7, 0.7f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K,V> eldest) {
                return size() > maxEntries;
            }
        };
    }
}
