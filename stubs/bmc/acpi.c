/*
 * Stand-in BMC for the project's tests and programs: ipmi_sim module (built
 * and loaded by start.sh, see "loadlib" in man ipmi_lan) that answers Get
 * ACPI Power State (App netFn 06h, cmd 07h), which ipmi_sim lacks. The
 * options name the chassis power file (state/ADDR/power, written by
 * bmcctl.sh): the system state follows it (1 on: S0/G0 00h, 0 off: S5/G2
 * soft-off 05h); the device state is D0 (00h). It also answers Get User Payload
 * Access (cmd 4Dh), which ipmi_sim lacks: SOL (payload 1) enabled for every
 * user; and the OEM FRU lock/unlock (netFn 30h cmd 06h, 01h lock, 00h
 * unlock) that the programs send around a FRU write: always done.
 */
#include <stdio.h>
#include <string.h>
#include <OpenIPMI/serv.h>
#include <OpenIPMI/mcserv.h>
#include <OpenIPMI/ipmi_msgbits.h>
#include <OpenIPMI/ipmi_err.h>

static char power_file[256];

static int power(void)
{
    FILE *f = fopen(power_file, "r");
    int on = 0;

    if (f) {
	if (fscanf(f, "%d", &on) != 1)
	    on = 0;
	fclose(f);
    }
    return on != 0;
}

static void get_acpi(lmc_data_t *mc, msg_t *msg, unsigned char *rdata,
		     unsigned int *rdata_len, void *cb_data)
{
    rdata[0] = 0;
    rdata[1] = power() ? 0x00 : 0x05;
    rdata[2] = 0;
    *rdata_len = 3;
}

static void get_payload_access(lmc_data_t *mc, msg_t *msg, unsigned char *rdata,
			       unsigned int *rdata_len, void *cb_data)
{
    if (check_msg_length(msg, 2, rdata, rdata_len))
	return;
    rdata[0] = 0;
    rdata[1] = 0x02;
    rdata[2] = 0;
    rdata[3] = 0;
    rdata[4] = 0;
    *rdata_len = 5;
}

static void lock_fru(lmc_data_t *mc, msg_t *msg, unsigned char *rdata,
		     unsigned int *rdata_len, void *cb_data)
{
    if (check_msg_length(msg, 1, rdata, rdata_len))
	return;
    rdata[0] = 0;
    *rdata_len = 1;
}

int ipmi_sim_module_print_version(sys_data_t *sys, char *options)
{
    printf("ACPI power state module 1.0\n");
    return 0;
}

int ipmi_sim_module_init(sys_data_t *sys, const char *options)
{
    strncpy(power_file, options ? options : "", sizeof(power_file) - 1);
    return ipmi_emu_register_cmd_handler(IPMI_APP_NETFN,
					 IPMI_GET_ACPI_POWER_STATE_CMD,
					 get_acpi, NULL)
	|| ipmi_emu_register_cmd_handler(IPMI_APP_NETFN,
					 IPMI_GET_USER_PAYLOAD_ACCESS_CMD,
					 get_payload_access, NULL)
	|| ipmi_emu_register_cmd_handler(0x30, 0x06, lock_fru, NULL);
}
