/**
 * A text holder that a called method fills in, for example with an error message.
 */
public class MyVar {
	/**
	 * Public and mutable, so a value set by the callee is seen by the caller.
	 */
	public String str1;
	
	public MyVar(String str1) {
		this.str1=str1;
	}
}
