package com.zenlevo.skintemperatureband;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Stores the saved readings, oldest first, as one serialized list in the app's private files.
 */
public class FileReader {
	private static final String FILENAME = "skintemp_readings";

	/**
	 * Returns an empty list when nothing is stored yet.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<SkinTemperatureReading> ReadFile(Context context){
		try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(FILENAME))) {
			return (ArrayList<SkinTemperatureReading>) in.readObject();
		} catch (FileNotFoundException e) {
			return new ArrayList<SkinTemperatureReading>();
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
			return new ArrayList<SkinTemperatureReading>();
		}
	}

	/**
	 * Replaces the stored list with the given one.
	 */
	public static void WriteFile(Context context, ArrayList<SkinTemperatureReading> readings){
		try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(FILENAME, Context.MODE_PRIVATE))) {
			out.writeObject(readings);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
