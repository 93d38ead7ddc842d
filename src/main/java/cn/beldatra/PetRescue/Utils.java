/*
 * Converts app ids, app keys and pay codes between a stored form and a plain form by shifting each
 * character against a fixed pattern string for each kind. The get methods subtract the pattern
 * character and add 48, and the matching encode methods subtract 48 and add it, so the get method
 * of a kind undoes its encode method. Only as many characters as the pattern holds are processed,
 * so longer input is cut short and shorter input throws StringIndexOutOfBoundsException.
 */
package cn.beldatra.PetRescue;

public class Utils {
	public static String getAppid(String Appid)
	{
	    String appidPn =  "{#hcmt-*m*2x";
	    char[] currapp =  new char[appidPn.length()];
	    for(int i = 0; i <appidPn.length(); i++)
	    {
	    	// Each result char is the input char minus the pattern char plus 48, wrapped to 16
	    	// bits by the cast. For example, an input code of 100 against a pattern code of 52
	    	// gives 100 - 52 + 48 = 96.
	    	currapp[i] = (char) (Appid.charAt(i) - appidPn.charAt(i) + 48);
	    }
	    String appid = "";
	    for(int i = 0; i <appidPn.length(); i++)
	    {
	    	appid += Character.toString(currapp[i]);
	    }
		return appid;
	}
	public static String getPaycode(String PayCode)
	{
		String paycodePn =  "3%03$*1212^#s4";
		char[] currapp =  new char[paycodePn.length()];
		for(int i = 0; i <paycodePn.length(); i++)
		{
			currapp[i] = (char) (PayCode.charAt(i) - paycodePn.charAt(i) + 48);
		}
		String paycode = "";
		for(int i = 0; i <paycodePn.length(); i++)
		{
			paycode += Character.toString(currapp[i]);
		}
		return paycode;
	}
	public static String getAppkey(String appKey)
	{
		String appkeyPn =  "#$()+0%03$!(1#')33dif2@DS5(*23df";
		char[] currapp =  new char[appkeyPn.length()];
		for(int i = 0; i <appkeyPn.length(); i++)
		{
			currapp[i] = (char) (appKey.charAt(i) - appkeyPn.charAt(i) + 48);
		}
		String appkey = "";
		for(int i = 0; i <appkeyPn.length(); i++)
		{
			appkey += Character.toString(currapp[i]);
		}
		return appkey;
	
	}
   public static String encodeAppid(String appId)
   {
	    String appidPn =  "{#hcmt-*m*2x";
	    char[] currapp =  new char[appidPn.length()];
	    for(int i = 0; i <appidPn.length(); i++)
	    {
	    	// This is the inverse step, input minus 48 plus the pattern char, so
	    	// getAppid(encodeAppid(x)) returns the first pattern-length characters of x.
	    	currapp[i] = (char) (appId.charAt(i) -48+ appidPn.charAt(i));
	    }
	    String result = "";
	    for(int i = 0; i <appidPn.length(); i++)
	    {
	    	result += Character.toString(currapp[i]);
	    }
		return result;
   }
   public static String encodeAppkey(String AppKey)
   {
		String appkeyPn =  "#$()+0%03$!(1#')33dif2@DS5(*23df";
		char[] currapp =  new char[appkeyPn.length()];
		for(int i = 0; i <appkeyPn.length(); i++)
		{
			currapp[i] = (char) (AppKey.charAt(i) -48+ appkeyPn.charAt(i));
		}
		String result = "";
		for(int i = 0; i <appkeyPn.length(); i++)
		{
			result += Character.toString(currapp[i]);
		}
		return result;
   }
   public static String encodePaycode(String PayCode)
   {
		String paycodePn =  "3%03$*1212^#s4";
		char[] currapp =  new char[paycodePn.length()];
		for(int i = 0; i <paycodePn.length(); i++)
		{
			currapp[i] = (char) (PayCode.charAt(i) -48+ paycodePn.charAt(i));
		}
		String result = "";
		for(int i = 0; i <paycodePn.length(); i++)
		{
			result += Character.toString(currapp[i]);
		}
		return result;
   }
}
