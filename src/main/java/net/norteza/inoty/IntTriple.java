package net.norteza.inoty;

class IntTriple {
	public int first;
	public int second;
	public int third;
}
