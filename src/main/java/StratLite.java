/**
 * The filter values of one strategy, as text for the form's boxes. A new one holds the values the
 * form's boxes start with.
 */
public class StratLite {
	public String lineID, name;
	/**
	 * Kept as text and not checked as numbers here.
	 */
	public String minHR1="1", minHR2="1", minCh="1", minHighLast="1";
	public String maxHR1="200", maxHR2="200", maxCh="200", maxHighLast="200";
	public String back1="20", rank1="1", back2="10", rank2="1";
	/**
	 * Separated by commas; saved batch files hold "$" in their place.
	 */
	public String codes="MSFT, EVERY";
	/**
	 * "0" means unranked; a batch run gives 1 upward to strategies with results.
	 */
	public String priority="0";
	
	public StratLite(String lineID, String name) {
		setIDName(lineID, name);
	}
	
	public void setIDName(String lineID, String name) {
		this.lineID=lineID;
		this.name=name;
	}
	
	public void setA(String minHR1, String minHR2, String minCh, String minHighLast) {
		this.minHR1=minHR1;
		this.minHR2=minHR2;
		this.minCh=minCh;
		this.minHighLast=minHighLast;
	}
	
	public void setB(String maxHR1, String maxHR2, String maxCh, String maxHighLast) {
		this.maxHR1=maxHR1;
		this.maxHR2=maxHR2;
		this.maxCh=maxCh;
		this.maxHighLast=maxHighLast;
	}
	
	public void setC(String back1, String rank1, String back2, String rank2) {
		this.back1=back1;
		this.rank1=rank1;
		this.back2=back2;
		this.rank2=rank2;
	}
	
	public void setCodes(String codes) {
		this.codes=codes;
	}
}
