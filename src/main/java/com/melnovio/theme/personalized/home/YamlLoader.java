/*
 * Builds a loader by linking parser state and resolver settings and applying the loader options'
 * resolver lists. load then creates a fresh YamlConstructor for each source and has the shared
 * parser state construct an object of the requested class.
 */
package com.melnovio.theme.personalized.home;

public final class YamlLoader {
	protected ParserState parserState;
	protected ResolverSettings settings;
	protected LoaderOptions loaderOptions;
	protected final ParserOptions parserOptions;
	private String identity;

	public YamlLoader() {
		this(new DefaultParserState(), new ResolverSettings(), new LoaderOptions(), new ParserOptions((byte) 0));
	}

	private YamlLoader(ParserState state, ResolverSettings settings, LoaderOptions loaderOptions,
			ParserOptions parserOptions) {
		// State and settings are linked in one direction only: an uninitialized state takes the
		// settings' option set, and otherwise settings that lack a state take the state's.
		if (!state.initialized) {
			state.optionSet = settings.getOptionSet();
			state.initialized = true;
		} else if (!settings.stateSet) {
			settings.state = state.getState();
			settings.stateSet = true;
		}

		this.parserState = state;
		settings.apply(loaderOptions.tagResolvers);
		settings.apply(loaderOptions.implicitResolvers);
		OptionSet optionSet = settings.getOptionSet();
		boolean allowDuplicateKeys = loaderOptions.allowDuplicateKeys;
		// The option set's entries are cleared only when its duplicate-key flag changes. The two
		// lists applied above run before that clear, and the last list runs after it.
		if (optionSet.allowDuplicateKeys != allowDuplicateKeys) {
			optionSet.allowDuplicateKeys = allowDuplicateKeys;
			optionSet.entries.clear();
		}

		settings.apply(loaderOptions.resolvers);
		this.settings = settings;
		this.loaderOptions = loaderOptions;
		this.parserOptions = parserOptions;
		this.identity = "Yaml:" + System.identityHashCode(this);
	}

	public final Object load(InputSource source, Class<?> clazz) {
		YamlConstructor constructor = new YamlConstructor(new StreamReader(source), parserOptions);
		// Each load replaces the constructor held by the shared parserState, so loads on one
		// instance must not overlap.
		parserState.constructor = constructor;
		return parserState.construct(clazz);
	}

	public final String toString() {
		return identity;
	}
}
