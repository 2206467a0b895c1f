/*
 * Demo that derives client and server hashes from two fixed keys, builds a credit hash for the
 * 10000 preset, and prints the amount of the credit generated from it.
 */
package xy4d.java.credits;

public class TestApp {

	public TestApp(){
		
		test2();
		
		
	}
	
	
	public static void main(String[] args){
		new TestApp();
	}
	
	public void test2(){
				
		System.currentTimeMillis();
		
		String key1 = "SOMETHING";
		String key2 = "SOMETHING ELSE";
		
		byte[] clientHash = CreditGenerator.generate_generic_hash(key1);
		byte[] serverHash = CreditGenerator.generate_generic_hash(key2);
		
		// The client and server hashes go in the same order here and to generate_credit, so the
		// recomputed hash matches and 10000 prints rather than 0.
		byte[] creditHash = CreditGenerator.generate_credit_hash(CreditGenerator.Amount.CREDITS10000.amount(), clientHash, serverHash);
		
		Credit credit = CreditGenerator.generate_credit(CreditGenerator.Amount.CREDITS10000.amount(), clientHash, serverHash, creditHash);
		
		System.out.println(""+credit.amount());
		
	}
	
}
