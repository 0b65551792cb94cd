import java.awt.Color;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Paths;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class MyLibTwo {

	/**
	 * Returns "" for null. Text shorter than x comes back whole, for example ("ABCDEF",3) gives
	 * "ABC".
	 */
	public static String getStringFirstXLetters(String text, int x) {
		if(text ==null) return "";
		String result = text;
		if(result.length()> x) {
			result= text.substring(0,x);
		}
		return result;
	}

	public static JToggleButton getToggleButton(JFrame frame, JPanel panel, String text) {
		JToggleButton result = new JToggleButton(text);
		// The frame must implement ActionListener, or this cast throws ClassCastException.
		result.addActionListener((ActionListener)frame);
		panel.add(result);
		return result;
	}

	/**
	 * Call this again after each toggle: green means selected, red means not.
	 */
	public static void setSelectionColor(JToggleButton button) {
		if(button.isSelected()) {
			button.setForeground(Color.GREEN);
		} else {
			button.setForeground(Color.RED);
		}
	}

	public static String getUserInput(String msg) {
		// This is null when the user cancels the dialog.
		String result= JOptionPane.showInputDialog(msg);
		return result;
	}

	/**
	 * The data folder: the system property dataDir, or this fixed folder when it is not set.
	 */
	public static String getMainDir() {
		return System.getProperty("dataDir", "C:\\SampleUser\\myData\\RecoverData\\");
	}

	public static String[] getFileLines(String filename, int min, int max) {
		// Files are read from the selectionGUI folder of the data folder. min and max are passed on unchanged.
		String mainDir=getMainDir();
		String selectGUIplace=Paths.get(mainDir, "selectionGUI").toString()+File.separator;

		String[]filelines=MyLib.readfile((selectGUIplace+filename),min,max);
		return filelines;
	}


	public static void showMessage(String msg) {
		MyLib.showMessage(null, msg);
	}


	/**
	 * This equals the current time in epoch milliseconds.
	 */
	public static long getTimeMillisecs() {
		Date date = new Date();
		return date.getTime();
	}

}
