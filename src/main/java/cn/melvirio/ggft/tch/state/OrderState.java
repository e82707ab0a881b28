/*
 * Plain holder pairing an integer type with a string id.
 */
package cn.melvirio.ggft.tch.state;

public class OrderState {
		public int type;
		public String id;
		public OrderState() {
		}
		public OrderState(int type, String id) {
			super();
			this.type = type;
			this.id = id;
		}
	}
