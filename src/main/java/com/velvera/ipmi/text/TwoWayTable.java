/*
 * Lays out an int matrix as tab-separated text, appending each row's total after a bar and then a
 * last line of column totals followed by the grand total. toString drives the output: it calls
 * calRowSum on every row, calls calColSum once for the column totals, and calls calRowSum again on
 * those totals. main builds a three-by-five sample, prints it, and prints several printf
 * formatting lines.
 */
package com.velvera.ipmi.text;

/**
 * The <code>TwoWayTable</code> class is a helper class for an integer table
 * with row and column sums. <br>
 * 
 */
class TwoWayTable {

	/**
	 * Rows of the table; the constructor assigns the caller's array itself, so later changes to
	 * that array show up in the text.
	 */
	int cell[][];

	public static void main(String[] args) {
		int[][] sample = new int[3][5];
		sample[0] = new int[] { 41, 6, 3, 8333, 21 };
		sample[1] = new int[] { 923232, 1, 512, 3, 18 };
		sample[2] = new int[] { 13, 72, 8, 11, 39 };

		TwoWayTable table = new TwoWayTable(sample);
		System.out.println(table.
toString());
		System.out.printf("%10d| %10d| %10d|\n", 1, 123, 123);
		System.out.printf("%20s: %s\n", "blade", "asdfasdfa");
		System.out.printf("%20s: %s\n", "dddd", "asdfasdf");
		System.out.printf("%20s: %s\n", "aaaaa", "asdf");
		System.out.printf("%20s: %s\n", "bladxxde", "asdfasfa");
		System.out.printf("\f\n");
		System.out.printf("%20s: %s\n", "bladxxde", "asdfasfa");

	}

	/**
	 * The constructor of <code>TwoWayTable</code>
	 * 
	 */
	public TwoWayTable(int[][] sample) {
		cell = new int[sample.length][sample[0].length];
		cell = sample;
	}

	/**
	 * This method generates the table text with row and column sums
	 */
	public String toString() {
		StringBuffer out = new StringBuffer("");
		for (int x = 0; x < cell.length; x++) {
			for (int y = 0; y < cell[x].length; y++)
				out.append(cell[x][y] + "\t");
			// Each row ends with a bar and its total; for example, row {41, 6, 3, 8333, 21} ends
			// with "|\t8404".
			out.append("|\t" + calRowSum(cell[x]) + "\n");
		}

		int[] colSum = calColSum(cell);
		for (int y = 0; y < colSum.length; y++)
			out.append(colSum[y] + "\t");
		// Summing the column totals gives the grand total of every cell; this last line has no
		// trailing newline.
		out.append("|\t" + calRowSum(colSum));

		return out.toString();
	}

	/**
	 * Returns 0 for an empty array.
	 */
	public int calRowSum(int[] input) {
		int sum = 0;
		for (int y = 0; y < input.length; y++)
			sum += input[y];

		return sum;
	}

	public int[] calColSum(int[][] input) {
		// Sized for exactly five columns, so every row must have at most five entries; a narrower
		// table still gets five totals, with the unused ones left at zero.
		int[] colSum = { 0, 0, 0, 0, 0 };
		for (int x = 0; x < input.length; x++)
			for (int y = 0; y < input[x].length; y++)
				colSum[y] += input[x][y];
		return colSum;
	}

}
