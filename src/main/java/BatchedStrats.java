import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Runs a list of strategies one after another in a background thread and keeps each one's CNT, AVG
 * and MED. The list and its results can be printed, saved to a file and loaded back.
 */
public class BatchedStrats extends Thread {
	/**
	 * Read by loadBatchesFromFile through MyLibTwo.getFileLines; saveBatchesToFile writes it under
	 * <main dir>/selectionGUI.
	 */
	private static final String BATCHFILE = "batchedStrats.csv";
	private static ArrayList<Batch> stratList = new ArrayList<Batch>();
	// Volatile: set on the event thread, read by the batch thread, and the other way round.
	public static volatile boolean stopThread = false;
	public static volatile String status = "not started";
	public static boolean fileSaved = false, recreated = false;
	private static JFrame gterm = null;
	private static JTextArea gtermArea = null;
	private ProcessorInterface processor;

	// One strategy with the results of its last run.
	private static class Batch {
		StratLite strat;
		int count = 0;
		double avg = 0, med = 0;

		Batch(StratLite strat) {
			this.strat = strat;
		}
	}

	public static int getSize() {
		return stratList.size();
	}

	/**
	 * Builds at most maxStrats strategies from a grid of filter values around those of the
	 * Strategies menu; each lineID is the strategy's number in the list.
	 */
	public static String buildStratsTry(int maxStrats) {
		String[] minHR1s = {"100", "105", "110", "115", "120", "125"};
		String[] minHR2s = {"100", "105", "110", "113"};
		String[] minChs = {"90", "95", "100"};
		String[] minHighLasts = {"100", "104", "108"};
		String[][] backRanks = {{"20", "1", "10", "1"}, {"10", "1", "3", "1"}};
		ArrayList<Batch> list = new ArrayList<Batch>();
		// The grid has 6*4*3*3*2 = 432 points. backRanks varies fastest, so a smaller maxStrats
		// keeps the first HR1 values whole.
		for (String hr1 : minHR1s) for (String hr2 : minHR2s) for (String ch : minChs) for (String hl : minHighLasts) for (String[] br : backRanks) {
			if (list.size() < maxStrats) {
				// Numbers run 1, 2, 3 ... in build order, because the size is read before the add.
				StratLite sl = new StratLite((list.size() + 1) + "", "Batch");
				sl.setA(hr1, hr2, ch, hl);
				sl.setB("200", "200", "200", "200");
				sl.setC(br[0], br[1], br[2], br[3]);
				sl.setCodes("EVERY");
				list.add(new Batch(sl));
			}
		}
		// True when an earlier list, run or loaded, is thrown away by this build.
		recreated = stratList.size() > 0;
		// A new list is swapped in rather than the old one being cleared, so a batch already
		// running keeps iterating its own list.
		stratList = list;
		status = "not started";
		return "strategies built=" + list.size();
	}

	public String initialise(ProcessorInterface processor) {
		if (getSize() == 0) return "first build strats: BatchStrats > 1.Build Strats Try";
		this.processor = processor;
		stopThread = false;
		return "okay";
	}

	/**
	 * Runs each strategy on the day range and sell settings that the form last set, until
	 * stopThread; then ranks those with results by average sell rate.
	 */
	@Override
	public void run() {
		// Read once: a build or load during the run replaces stratList, but this loop finishes the
		// list it started on.
		ArrayList<Batch> list = stratList;
		int done = 0;
		for (Batch b : list) {
			// Checked before each strategy, so a stop takes effect only after the current one
			// finishes.
			if (stopThread) break;
			Strategy.setBatch(b.strat, Strategy.minDayIndex, Strategy.maxDayIndex, Strategy.maxSortNo, Strategy.sellFWD, Strategy.sellSettle, Strategy.DOW);
			processor.getResults(false);
			// getResults leaves its totals in Strategy's static fields; they must be copied before
			// the next setBatch overwrites them.
			b.count = Strategy.performanceCount;
			b.avg = Strategy.performanceAvg;
			b.med = Strategy.performanceMed;
			done++;
			status = done + " of " + list.size() + " done";
			gtermPrintln(b.strat.lineID + " " + Strategy.performanceSummary);
		}
		int priority = 0;
		for (Batch b : sortedByAvg(list)) {
			// Priorities 1, 2, 3 ... go only to strategies with results, in sorted order; the rest
			// get "0".
			b.strat.priority = (b.count > 0 ? ++priority : 0) + "";
		}
		// status still holds the last progress text here, giving for example "stopped after 17 of
		// 432 done".
		status = stopThread ? "stopped after " + status : "finished";
		gtermPrintln(status);
	}

	// Best average first; strategies with no results have an average of 0, so they come last.
	private static ArrayList<Batch> sortedByAvg(ArrayList<Batch> list) {
		ArrayList<Batch> result = new ArrayList<Batch>(list);
		// Arguments are swapped for descending order; List.sort is stable, so equal averages keep
		// their list order.
		result.sort((b1, b2) -> Double.compare(b2.avg, b1.avg));
		return result;
	}

	public static ArrayList<String> printBatchResults(boolean printAll) {
		ArrayList<String> result = new ArrayList<String>();
		for (Batch b : sortedByAvg(stratList)) {
			StratLite s = b.strat;
			// With printAll false, strategies with no results are left out.
			if (printAll || b.count > 0) {
				result.add(s.lineID + " ,priority=" + s.priority + " ,CNT=" + b.count + " ,AVG=" + NumberList.format(b.avg)
						+ " ,MED=" + NumberList.format(b.med) + " ,HR1=" + s.minHR1 + " ,HR2=" + s.minHR2 + " ,Ch=" + s.minCh
						+ " ,HLast=" + s.minHighLast + " ,Back-Rank=" + s.back1 + "-" + s.rank1 + "/" + s.back2 + "-" + s.rank2 + " ,Codes=" + s.codes);
			}
		}
		return result;
	}

	/**
	 * The strategy whose number leads the text, such as "12 ,priority=3"; a "not found" strategy
	 * when there is none.
	 */
	public static StratLite getStratLite(String text) {
		// A null selection becomes "null", which matches no lineID. Only the leading digits count:
		// "12 ,priority=3" gives "12", and text that starts with a non-digit gives "".
		String number = String.valueOf(text).trim().split("\\D", 2)[0];
		for (Batch b : stratList) {
			if (b.strat.lineID.equals(number)) return b.strat;
		}
		// A fresh placeholder instead of null, so callers always get a StratLite.
		return new StratLite("not found", "not found");
	}

	/**
	 * Runs each strategy that had results, best first, on the last day alone and writes its
	 * qualifying codes to the GTerm window.
	 */
	public static void batchQualifiers(ProcessorInterface processor, int lastDay) {
		gtermPrintln("Qualifiers on day " + lastDay);
		for (Batch b : sortedByAvg(stratList)) {
			if (b.count > 0) {
				// The same day as both first and last, so only that day is tested.
				Strategy.setBatch(b.strat, lastDay, lastDay, Strategy.maxSortNo, Strategy.sellFWD, Strategy.sellSettle, Strategy.DOW);
				String codes = "";
				for (String line : processor.getResults(false)) {
					String code = MyLib.extractCompanyCode(line);
					// Lines without a code marker give "" and are skipped; the rest give "A,B,"
					// with a trailing comma.
					if (code.length() > 0) codes += code + ",";
				}
				gtermPrintln(b.strat.lineID + " ,priority=" + b.strat.priority + " codes=" + codes);
			}
		}
	}

	public static void showGterm() {
		getGterm().setVisible(true);
	}

	// The GTerm window: a plain text window that the batch and the qualifiers write to.
	private static JFrame getGterm() {
		// Built on first use. gtermPrintln reaches here only through invokeLater, so the window is
		// made on the event thread.
		if (gterm == null) {
			gtermArea = new JTextArea();
			gterm = new JFrame("GTerm");
			gterm.add(new JScrollPane(gtermArea));
			gterm.setSize(600, 400);
		}
		return gterm;
	}

	private static void gtermPrintln(String msg) {
		// run() calls this from the batch thread; Swing components may only be touched on the
		// event thread.
		SwingUtilities.invokeLater(() -> {
			getGterm();
			gtermArea.append(msg + "\n");
		});
	}

	/**
	 * One line a strategy: its values (codes with "$" between them) and its results.
	 */
	public static boolean saveBatchesToFile() {
		try (PrintWriter pw = new PrintWriter(Paths.get(MyLibTwo.getMainDir(), "selectionGUI", BATCHFILE).toFile())) {
			for (Batch b : stratList) {
				StratLite s = b.strat;
				// Commas in codes become "$" so every line keeps exactly 19 comma-separated
				// fields; loading turns them back. Other fields must hold no comma.
				pw.println(String.join(",", s.lineID, s.name, s.minHR1, s.minHR2, s.minCh, s.minHighLast, s.maxHR1, s.maxHR2, s.maxCh,
						s.maxHighLast, s.back1, s.rank1, s.back2, s.rank2, s.codes.replace(",", "$"), s.priority, b.count + "", b.avg + "", b.med + ""));
			}
		} catch (IOException e) {
			// A failed save leaves fileSaved as it was.
			return false;
		}
		fileSaved = true;
		return true;
	}

	public static boolean loadBatchesFromFile() {
		String[] lines = MyLibTwo.getFileLines(BATCHFILE, 1000, Integer.MAX_VALUE);
		if (lines == null) return false;
		ArrayList<Batch> list = new ArrayList<Batch>();
		try {
			for (String line : lines) {
				// A line with fewer than 19 fields, or a bad number, throws a RuntimeException,
				// which returns false.
				String[] v = line.split(",");
				StratLite s = new StratLite(v[0], v[1]);
				s.setA(v[2], v[3], v[4], v[5]);
				s.setB(v[6], v[7], v[8], v[9]);
				s.setC(v[10], v[11], v[12], v[13]);
				s.setCodes(v[14].replace("$", ","));
				s.priority = v[15];
				Batch b = new Batch(s);
				b.count = Integer.parseInt(v[16]);
				b.avg = Double.parseDouble(v[17]);
				b.med = Double.parseDouble(v[18]);
				list.add(b);
			}
		} catch (RuntimeException e) {
			return false;
		}
		// Replaced only after every line has parsed, so a failed load keeps the current list.
		stratList = list;
		return true;
	}
}
