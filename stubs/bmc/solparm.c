/*
 * Stand-in BMC for the project's tests and programs: ipmi_sim module (built
 * and loaded by start.sh, see "loadlib" in man ipmi_lan) for the SOL
 * configuration parameters (Transport netFn 0Ch, Set/Get cmds 21h/22h) that
 * the main window's text console sets as an administrator and ipmi_sim
 * refuses (80h): SOL authentication (2), kept as long as the BMC runs, and
 * character accumulate interval and send threshold (3), taken, not kept. The
 * other parameters go to ipmi_sim's own handlers (its table
 * transport_netfn_handlers).
 */
#include <stdio.h>
#include <OpenIPMI/serv.h>
#include <OpenIPMI/mcserv.h>
#include <OpenIPMI/ipmi_msgbits.h>
#include <OpenIPMI/ipmi_err.h>

extern cmd_handler_f transport_netfn_handlers[];

static cmd_handler_f set_orig, get_orig;
/* user level, no forced encryption or authentication */
static unsigned char auth = 0x02;

static void set_sol(lmc_data_t *mc, msg_t *msg, unsigned char *rdata,
		    unsigned int *rdata_len, void *cb_data)
{
    if (msg->len < 2 || (msg->data[1] != 2 && msg->data[1] != 3)) {
	set_orig(mc, msg, rdata, rdata_len, NULL);
	return;
    }
    if (check_msg_length(msg, msg->data[1] == 2 ? 3 : 4, rdata, rdata_len))
	return;
    if (msg->data[1] == 2)
	auth = msg->data[2];
    rdata[0] = 0;
    *rdata_len = 1;
}

static void get_sol(lmc_data_t *mc, msg_t *msg, unsigned char *rdata,
		    unsigned int *rdata_len, void *cb_data)
{
    if (msg->len < 2 || msg->data[1] != 2) {
	get_orig(mc, msg, rdata, rdata_len, NULL);
	return;
    }
    rdata[0] = 0;
    rdata[1] = 0x11; /* parameter revision */
    rdata[2] = auth;
    *rdata_len = 3;
}

int ipmi_sim_module_print_version(sys_data_t *sys, char *options)
{
    printf("SOL configuration module 1.0\n");
    return 0;
}

int ipmi_sim_module_init(sys_data_t *sys, const char *options)
{
    set_orig = transport_netfn_handlers[IPMI_SET_SOL_CONFIGURATION_PARAMETERS];
    get_orig = transport_netfn_handlers[IPMI_GET_SOL_CONFIGURATION_PARAMETERS];
    return !set_orig || !get_orig
	|| ipmi_emu_register_cmd_handler(IPMI_TRANSPORT_NETFN,
					 IPMI_SET_SOL_CONFIGURATION_PARAMETERS,
					 set_sol, NULL)
	|| ipmi_emu_register_cmd_handler(IPMI_TRANSPORT_NETFN,
					 IPMI_GET_SOL_CONFIGURATION_PARAMETERS,
					 get_sol, NULL);
}
