/*
 * Reads the CPU and memory temperature block, then fills in Tjmax values from the sensors numbered
 * 0x30 to 0x33 and prints the result.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMINM20Command;

public class NM20CpuMemoryTemperatureCommand extends NM20AbstractCommand {
	@Override
	public void runNM20Command() throws Exception {

		try {
			IPMINM20Command.CpuMemoryTemperature temperature = ipmiNM20Command.getCPUandMemoryTemperature();

			for (int i = 0; i < 4; i++) {
				byte value = 0;
				try {
					// Sensor i is read at number 0x30 + i. Each one is stored at index i, but only
					// when it can be read and gives a nonzero value.
					value = ipmiNM20Command.getSensorReading((byte) (0x30 + i));
				} catch (IPMIException e) {
					// sensors that cannot be read are skipped
					continue;
				}

				if (value == 0)
					continue;
				temperature.setTjmaxValue((byte) i, value);
			}

			MOut.println(temperature.toString());
		} catch (Exception e) {
			MOut.println(e.getMessage());
			return;
		}
	}
}
