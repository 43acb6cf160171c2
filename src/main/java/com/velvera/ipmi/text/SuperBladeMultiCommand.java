package com.velvera.ipmi.text;

/**
 * Base class for all multiple sub commands
 */
public abstract class SuperBladeMultiCommand extends Command {

	int[] indexes;
	Command singleCommand;
	int type;

	/**
	 * preParameters[1] holds the index argument. Any other validation result leaves indexes as it
	 * was, which is null on the first run, and execute then returns without running anything.
	 */
	private void processIndexes() {
		String indexStr = preParameters.get(1);
		int type = MultiInteger.validateInteger(indexStr);
		switch (type) {
		case MultiInteger.INTEGER: // single number
			indexes = new int[1];
			indexes[0] = Integer.parseInt(indexStr);
			this.type = MultiInteger.INTEGER;
			break;
		case MultiInteger.STAR: // star
			processStar();
			this.type = MultiInteger.STAR;
			break;
		case MultiInteger.MULTI_INTEGER: // multiple numbers
			indexes = MultiInteger.parseMultiInteger(indexStr);
			this.type = MultiInteger.MULTI_INTEGER;
			break;
		}
	}

    /**
     * Fills the indexes when the index argument is a star
     */
    public abstract void processStar();

    /**
     * Generate a int array contains all integers 1 - amount
     * @param amount the number of indexes to generate
     */
    public void helpGenIntArray(int amount) {
        indexes = new int[amount];
        for (int i = 0; i < amount; i++) {
            indexes[i] = i + 1;
        }
    }

    public boolean preValidate()
    {
        return true;
    }

	/**
	 * Runs singleCommand once per index, writing that index into preParameters[1] before each run.
	 * statusCode ends as the last run's code, so an earlier failure is overwritten. A "[ n]:"
	 * header is printed only when there is more than one index. An exception stops the loop with
	 * 148.
	 */
	@Override
	public void execute() {
		processIndexes();

		// With no indexes, statusCode is left unchanged.
		if (indexes == null || indexes.length == 0) {
			return;
		}

                if (!preValidate())
                {
                    statusCode = 147;
                    return;
                }

		try {
			for (int i = 0; i < indexes.length; i++) {
				preParameters.remove(1);
				preParameters.add(1, indexes[i] + "");
				singleCommand.setConfig(config);
				singleCommand.setPreParameters(preParameters);
				singleCommand.setParameters(parameters);
				if (indexes.length != 1) {
					MOut.printf("[%2d]:\n", indexes[i]);
				}
				singleCommand.execute();
				statusCode = singleCommand.statusCode;
			}
		} catch (Exception e) {
			MOut.println(e.getMessage());
			statusCode = 148;
		}

	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

}
