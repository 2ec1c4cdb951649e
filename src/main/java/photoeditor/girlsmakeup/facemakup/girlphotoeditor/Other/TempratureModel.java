/*
 * Mutable red, green and blue triple; Glob keeps a static list of these. Component ranges are not
 * enforced.
 */
package photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other;

public class TempratureModel {
	int r,g,b;
	public TempratureModel(int red,int green,int blue){
	r=red;
	g=green;
	b=blue;
	}
	public int getR() {
		return r;
	}
	public void setR(int r) {
		this.r = r;
	}
	public int getG() {
		return g;
	}
	public void setG(int g) {
		this.g = g;
	}
	public int getB() {
		return b;
	}
	public void setB(int b) {
		this.b = b;
	}
	
}
