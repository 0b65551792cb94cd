/*
 * Collects positive doubles in a fixed-size array with a running sum, and reports the count, mean
 * and median as numbers or formatted text.
 */
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberList {
	private int size ;
	private int count=0;
	private double totalsum;
	private double[] numbers =  null;
	private static NumberFormat formatter2=new DecimalFormat("#0.00");
	private static NumberFormat formatter3 = new DecimalFormat("#0.000");

	
	
	public NumberList(int size) {
		if (size < 100) size =100; //protect early against triggering out if boundary
		this.size = size;
		numbers = new double[size];
		reset();
	}
	
	/**
	 * Bubble sort over count+1 slots. numbers[count] is always in range because add keeps count at
	 * most size-1, and that slot holds 0, so it sorts to the end.
	 */
	private void sortDescending() {
		boolean keeplooping = true;
		double temp=0;
		while (keeplooping) {
			keeplooping = false;
			for (int i = 0; i < count; i++) {
				if (numbers[i] <numbers[i + 1]) {
					temp = numbers[i];
					numbers[i] = numbers[i + 1];
					numbers[i + 1] = temp;
					keeplooping = true;
				}
			}
		}
	}
	
	public String getMedianStr() {
		return format(getMedian());
	}

	public double getMedian() {
		sortDescending();
		boolean even = count % 2 == 0;
		double result=0;
		// For count 4, middle is 2, and the result averages numbers[1] and numbers[2]; with
		// nothing added it returns the reset value 0.
		int middle= count/2;
		if(count <=1) {
			result = numbers[0];
		}
		else if(even) {
			result =  (numbers[middle -1]  + numbers[middle]) / 2;
		}else {
			result =  numbers[middle];
		}
		return result;
	}

	public void reset() {
		count = 0;
		totalsum=0;
		for(int i=0;i < size; i++) {
			numbers[i]=0;
		}
	}

	public boolean add(double number) {
		// At most size-1 values are kept, and values of 0.01 or less are rejected.
		boolean accept = count + 1 < size && number > 0.01;
		if (accept) {
			totalsum += number;
			numbers[count++] = number;
			return true;
		}
		return false;
	}

	public int getCount() {
		return count;
	}

	public String getSummary() {
		return "CNT=," + getCount() + ",AVG="
				+ getAvgStr()  + ",MED="
				+ getMedianStr() + ",";
	}

	public String getAvgStr() {
		if (count > size - 2) return "Max size Breach";
		return format(getAverage());
	}

	public double getAverage() {
		if (count >= 1) 
			return totalsum / count;
		return 0;
	}

	/**
	 * Values of 100 or more get two decimals (123.456 gives 123.46), smaller ones three (5.5 gives
	 * 5.500).
	 */
	public static String format(double val) {
		if (val >= 100)
			return formatter2.format(val);
		else
			return formatter3.format(val);
	}

}
