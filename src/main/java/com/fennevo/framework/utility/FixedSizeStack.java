package com.fennevo.framework.utility;

public class FixedSizeStack {

	private int[] mStack;
	private int mIndex;
	/** Marks each value that pushUnique has taken, even after it is popped. */
	private boolean[] mPushed;

	/**
	 * Slot 0 is never written because push pre-increments. A stack of size n holds at most n - 1
	 * values.
	 */
	public FixedSizeStack(int size) {
		mStack = new int[size];
		mPushed = new boolean[size];
		mIndex = 0;
	}

	public boolean push(int value) {
		if (isFull())
			return false;

		mStack[++mIndex] = value;
		return true;
	}

	/**
	 * value must lie in 0..size - 1.
	 */
	public boolean pushUnique(int value) {
		if (isFull())
			return false;

		if (mPushed[value]) {
			return false;
		}

		mPushed[value] = true;
		mStack[++mIndex] = value;
		return true;
	}

	public int pop() {
		return mStack[mIndex--];
	}

	public boolean hasQueue() {
		// mIndex counts the stored values, so 0 means empty.
		return mIndex > 0;
	}

	public boolean isFull() {
		return mIndex >= (mStack.length - 1);
	}

	public int[] getArray() {
		return mStack;
	}

}
